/*
 * Holds fixed settings for a movie and TV metadata web API: base paths for search, movie, TV and
 * image requests, plus the key and language.
 */
package com.jaltemex.playittvplayer.network;

public class Constant {

  public static final String BASE_URL="https://api.themoviedb.org/3/search/";
  public static final String MOVIE_BASE_URL="https://api.themoviedb.org/3/movie/";
  public static final String TVSHOW_BASE_URL="https://api.themoviedb.org/3/tv/";
  public static final String IMAGE="https://image.tmdb.org/t/p/w500";
  public static final String API_KEY="YOUR_TMDB_API_KEY";
  public static final String  LANGUAGE="en-US";

}
