/*
 * Holds one wallpaper category's title and image address, which WallCatAdapter reads to label its
 * rows and load their pictures.
 */
package id.melvatro.wallpapers.model;

public class WallCat {
    private String imagecat;
    private String titlecat;

    public void setImagecat(String imagecat){this.imagecat = imagecat;}

    public String getImagecat(){return imagecat;}

    public void setTitlecat(String titlecat) { this.titlecat = titlecat; }

    public  String getTitlecat() { return  titlecat; }
}
