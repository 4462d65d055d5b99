/*
 * Holds one drawer row's icon resource id and title, fixed at construction and read by
 * SlidingMenuAdapter.
 */
package zalmeren.egov.com.madrasati.models;

public class ItemSlideMenu {
    private int imgId;
    private String title;

    public ItemSlideMenu(int imgId, String title) {
        this.imgId = imgId;
        this.title = title;
    }

    public int getImgId() {
        return imgId;
    }

    public String getTitle() {
        return title;
    }
}
