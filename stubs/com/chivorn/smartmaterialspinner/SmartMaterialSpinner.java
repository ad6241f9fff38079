// Stand-in for com.chivorn.smartmaterialspinner.SmartMaterialSpinner (SmartMaterialSpinner): a spinner
// whose first row is an empty hint; getSelectedItemPosition() answers the item index, -1 on the hint.
package com.chivorn.smartmaterialspinner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatSpinner;

import java.util.ArrayList;
import java.util.List;

public class SmartMaterialSpinner<T> extends AppCompatSpinner {
    public SmartMaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItem(List<T> items) {
        List<Object> rows = new ArrayList<>();
        rows.add("");
        rows.addAll(items);
        ArrayAdapter<Object> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, rows);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
    }

    @Override
    public int getSelectedItemPosition() {
        return super.getSelectedItemPosition() - 1;
    }
}
