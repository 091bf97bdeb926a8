package com.lorroren.tiancai.adapter;

import android.view.View;

import com.lorroren.tiancai.model.Weekday;

// Toggles the selection of a weekday row and refreshes the list
class WeekdayAdapter$1 implements View.OnClickListener {

	final WeekdayAdapter adapter;
	final Weekday weekday;

	WeekdayAdapter$1(WeekdayAdapter adapter, Weekday weekday)
    {
    	this.adapter = adapter;
    	this.weekday = weekday;
    }

    @Override
    public void onClick(View view)
    {
        // Changes the model object itself, so the selection lives in the caller's list.
        weekday.setIsSelected(!weekday.isSelected());
        // Rebinds all visible rows so the icon shows the new state.
        adapter.notifyDataSetChanged();
    }
}
