/*
 * A plain holder for one category from the get_category answer. CategoryFragment fills it, and it
 * is then handed to CategoryAdapter.
 */
package com.welrira.item;

public class ItemCategory {

    /**
     * All four values are the raw strings of the JSON object; none is checked or converted.
     */
    private String categoryId, categoryName, categoryImage, type;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
