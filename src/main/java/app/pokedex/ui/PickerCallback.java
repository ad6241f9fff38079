/*
 * Turns the index given to each picker option into a call to one of DexPicker's static run
 * methods.
 */
package app.pokedex.ui;

import callbacks.Callback;

// Dispatches a picker option to the matching dex selection.
public final class PickerCallback implements Callback {
    public final int index;
    public final DexPicker picker;

    public PickerCallback(DexPicker picker, int i) {
        this.index = i;
        this.picker = picker;
    }

    @Override
    public final void runCallback() {
        switch (index) {
            // Index 10, which show gives to the indigo disk option, has no case of its own and
            // falls here, as does any other unlisted index.
            default:
                DexPicker.runPaldeaIndigoDisk(picker);
                break;
            case 0:
                DexPicker.runKalosCentralSelect(picker);
                break;
            case 1:
                DexPicker.runLumiose(picker);
                break;
            case 2:
                DexPicker.runHyperspace(picker);
                break;
            case 3:
                DexPicker.runKalosCoastal(picker);
                break;
            case 4:
                DexPicker.runKalosCentral(picker);
                break;
            case 5:
                DexPicker.runGalar(picker);
                break;
            case 6:
                DexPicker.runGalarIsleOfArmor(picker);
                break;
            case 7:
                DexPicker.runGalarCrownTundra(picker);
                break;
            case 8:
                DexPicker.runPaldea(picker);
                break;
            case 9:
                DexPicker.runPaldeaTealMask(picker);
                break;
        }
    }
}
