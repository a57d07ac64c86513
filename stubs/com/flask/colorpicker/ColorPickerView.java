// Replacement for the ColorPicker library (not served here): only what the app calls.
package com.flask.colorpicker;

/** Only the wheel type names are used; the replacement dialog shows swatches for every type. */
public class ColorPickerView {

    /**
     * Only FLOWER here; the library also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }
}
