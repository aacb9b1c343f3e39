/*
 * Holds three colours for the expanded cast controller, built through PlayerThemeBuilder. The
 * built theme is immutable, and any colour the builder never sets stays 0.
 */
package com.galrodex.videoplayer.presentation.player;

/**
 * Colours of the expanded cast controller (seek bar line and thumb, status text). A colour of 0
 * means unset.
 */
public class PlayerTheme {
    private final int seekbarLineColor;
    private final int seekbarThumbColor;
    private final int statusTextColor;

    /**
     * Copies the builder's values at build time, so later builder calls do not change a theme that
     * was already built.
     */
    private PlayerTheme(PlayerThemeBuilder builder) {
        seekbarLineColor = builder.seekbarLineColor;
        seekbarThumbColor = builder.seekbarThumbColor;
        statusTextColor = builder.statusTextColor;
    }

    public int getSeekbarLineColor() {
        return seekbarLineColor;
    }

    public int getSeekbarThumbColor() {
        return seekbarThumbColor;
    }

    public int getStatusTextColor() {
        return statusTextColor;
    }

    public static class PlayerThemeBuilder {
        /**
         * Fields default to 0, the unset colour, until their setter is called.
         */
        private int seekbarLineColor;
        private int seekbarThumbColor;
        private int statusTextColor;

        public PlayerThemeBuilder setSeekbarLineColor(int color) {
            seekbarLineColor = color;
            return this;
        }

        public PlayerThemeBuilder setSeekbarThumbColor(int color) {
            seekbarThumbColor = color;
            return this;
        }

        public PlayerThemeBuilder setStatusTextColor(int color) {
            statusTextColor = color;
            return this;
        }

        /**
         * Each call makes a new theme from the current values, so one builder can produce several
         * themes.
         */
        public PlayerTheme build() {
            return new PlayerTheme(this);
        }
    }
}
