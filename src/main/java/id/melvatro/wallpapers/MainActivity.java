/*
 * Builds the category list once in onCreate: loadCategories parses assets/categories.json into
 * WallCat objects, and a WallCatAdapter shows them in a vertical RecyclerView.
 */
package id.melvatro.wallpapers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import id.melvatro.wallpapers.adapter.WallCatAdapter;
import id.melvatro.wallpapers.model.WallCat;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * The launcher: the categories listed in assets/categories.json. Tapping one opens its grid.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        RecyclerView recyclerView = findViewById(R.id.categoryList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new WallCatAdapter(this, loadCategories()));
    }

    private List<WallCat> loadCategories() {
        List<WallCat> categories = new ArrayList<>();
        try (InputStream in = getAssets().open("categories.json")) {
            // The "\\A" delimiter matches only at the start of input, so next() returns the whole
            // file as one token; on an empty file next() throws NoSuchElementException, which the
            // catch below does not cover.
            JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WallCat category = new WallCat();
                // getString throws JSONException when a key is missing, which ends in the
                // IllegalStateException below; the categories keep the file's order.
                category.setTitlecat(object.getString("titlecat"));
                category.setImagecat(object.getString("imagecat"));
                categories.add(category);
            }
        } catch (IOException | JSONException e) {
            // The file ships with the app, so this is a broken build.
            throw new IllegalStateException(e);
        }
        return categories;
    }
}
