/*
 * A plain data holder for the first-start details, with a three-argument constructor and bean
 * accessors.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * Details asked at first start, stored as UsersData/<uid>. hContent is "true" or "false" and is
 * read back under that exact key.
 */
public class SigninDetails {

    private String nickname;
    /**
     * Kept as a String, so no numeric range is checked here.
     */
    private String age;
    private String hContent;

    public SigninDetails() {
    }

    public SigninDetails(String nickname, String age, String hContent) {
        this.nickname = nickname;
        this.age = age;
        this.hContent = hContent;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    /**
     * Named gethContent, so the bean property is "hContent" with a lower-case h.
     */
    public String gethContent() {
        return hContent;
    }

    public void sethContent(String hContent) {
        this.hContent = hContent;
    }
}
