package com.jalnetor.theruns;

import com.badlogic.gdx.math.RandomXS128;

public class Utils {

    // Shared random number generator
    private static RandomXS128 random = new RandomXS128();

    /**
     * @param min - minimum value
     * @param max - maximum value
     * @return a random number between [min, max)
     */
    public static float randomFloat(float min, float max) {
        // nextFloat is in [0, 1), so the result is in [min, max); for min 1.5 and max 4 it lies in
        // [1.5, 4).
        return (random.nextFloat() * (max - min)) + min;
    }

    /**
     * @param max - maximum value
     * @return a random number between [1, max]
     */
    public static int randomInteger(int max) {
        // nextInt(max) is in [0, max), so the result is in [1, max]; max must be positive.
        return random.nextInt(max) + 1;
    }
}
