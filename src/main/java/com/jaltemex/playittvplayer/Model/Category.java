/*
 * A plain data holder for a category row, with an empty constructor and getter and setter pairs.
 */
package com.jaltemex.playittvplayer.Model;

/**
 * A category row. id is the key of its node, under which the row's items sit in "data"; rows are
 * sorted by order.
 */
public class Category {

    private String id;
    private String categoryName;
    /**
     * An int that reads 0 when never set, so an unset row sorts together with any row whose order
     * is 0.
     */
    private int order;

    public Category() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
