/*
 * Turns an OBJ text resource into the flat x, y, z, s, t array that Mesh hands to GL. Lines are
 * read once, in order: v and vt lines are kept as token arrays and each face line is expanded on
 * the spot.
 */
package com.privolix.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ObjReader {

    /**
     * Reads an OBJ raw resource's v, vt and triangle f lines into x, y, z, s, t for each corner.
     * t is flipped: OBJ counts it from the image's bottom row.
     */
    public static float[] read(Context context, int resourceId) {
        List<String[]> v = new ArrayList<>();
        List<String[]> vt = new ArrayList<>();
        List<Float> data = new ArrayList<>();
        try (Scanner scanner = new Scanner(context.getResources().openRawResource(resourceId))) {
            while (scanner.hasNextLine()) {
                // Blank lines, comments and other tags match none of the tests below and are
                // skipped.
                String[] parts = scanner.nextLine().trim().split("\\s+");
                if (parts[0].equals("v"))
                    v.add(parts);
                else if (parts[0].equals("vt"))
                    vt.add(parts);
                else if (parts[0].equals("f"))
                    for (int corner = 1; corner <= 3; corner++) {
                        // 1-based indices into the v and vt lines, e.g. 3/1.
                        String[] indices = parts[corner].split("/");
                        // Each corner needs a vt index; normals are ignored, and a face may only
                        // use v and vt lines above it.
                        String[] position = v.get(Integer.parseInt(indices[0]) - 1);
                        String[] st = vt.get(Integer.parseInt(indices[1]) - 1);
                        for (String value : new String[] {position[1], position[2], position[3], st[1]})
                            data.add(Float.parseFloat(value));
                        // E.g. vt 0.25 0.8 gives s 0.25 and t 0.2.
                        data.add(1f - Float.parseFloat(st[2]));
                    }
            }
        }
        // 15 floats per triangle.
        float[] result = new float[data.size()];
        for (int i = 0; i < result.length; i++)
            result[i] = data.get(i);
        return result;
    }

}
