/*
 * Two scaling choices; declaration order gives FIT ordinal 0 and CROP ordinal 1.
 */
package t4;

/**
 * FIT keeps the whole image inside the box; CROP fills the box and cuts the overflow.
 */
public enum ScaleMode {
    FIT, CROP
}
