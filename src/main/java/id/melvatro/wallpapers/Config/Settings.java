package id.melvatro.wallpapers.Config;

/**
 * App-wide ad settings, read as static fields.
 */
public class Settings {


    /*------------------------- Admob App Open Ad Setup ----------------------*/

    public static String OPENADS = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    /*------------------------- Zedge Service -------------------------------*/

    public static String ZEDGE_URL = "http://localhost:8080/";

}
