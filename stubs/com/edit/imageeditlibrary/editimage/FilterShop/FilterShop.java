package com.edit.imageeditlibrary.editimage.FilterShop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the image editor library's filter shop (no store is reached). A purchased pack
 * is a folder dir/pack holding names.txt, one filter name a line, and one thumbnail image a
 * filter; thumbnails are taken in file-name order. A missing folder yields empty arrays.
 */
public final class FilterShop {

    public static String[] getFilterNames(String dir, String pack) {
        List<String> names = new ArrayList<>();
        File list = new File(new File(dir, pack), "names.txt");
        if (list.isFile()) {
            try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    if (!line.trim().isEmpty()) {
                        names.add(line.trim());
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return names.toArray(new String[0]);
    }

    public static String[] getThumbnailPaths(String dir, String pack) {
        File[] files = new File(dir, pack).listFiles((folder, name) ->
                name.endsWith(".png") || name.endsWith(".jpg"));
        if (files == null) {
            return new String[0];
        }
        Arrays.sort(files);
        String[] paths = new String[files.length];
        for (int i = 0; i < files.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }
}
