/*
 * Lets the user choose days of the week and returns them to the caller. onCreate parses the
 * incoming "weeks" extra into one Weekday per full day name and marks each one whose tag appears
 * in it. The save text joins the selected tags back into the same pipe-separated form and returns
 * it as "rWeeks".
 */
package com.lorroren.tiancai;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.lorroren.tiancai.adapter.WeekdayAdapter;
import com.lorroren.tiancai.model.Weekday;
import com.lorroren.tiancai.ui.TopBannerActivity;

import java.util.ArrayList;
import java.util.List;

public class MonToSunActivity extends TopBannerActivity {
    ListView weekdayList;

    List<Weekday> weekdays = new ArrayList<Weekday>();

    private WeekdayAdapter adapter;

    private void showEmergencyPopup() {
        adapter = new WeekdayAdapter(this, weekdays);
        weekdayList.setAdapter(adapter);

        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        showRightText();
        setRightText(R.string.save);
        setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each selected tag is prefixed with "|" and the first one is dropped, so tags 2
                // and 4 give "2|4". With none selected, an empty string is still returned with
                // RESULT_OK, while the back button sets no result.
                StringBuffer weeks = new StringBuffer();

                for (Weekday wd : weekdays) {
                    if (wd.isSelected())
                        weeks.append("|" + wd.getTag());
                }
                if (weeks.length() != 0) {
                    weeks.deleteCharAt(0);
                    Intent data = new Intent().putExtra("rWeeks", weeks.toString());
                    setResult(RESULT_OK, data);
                } else {
                    setResult(RESULT_OK, new Intent().putExtra("rWeeks", ""));
                }
                finish();
            }

        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_mon_to_sun,
                R.string.title_activity_mon_to_sun);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);

        // The caller must pass a "weeks" extra of pipe-separated day numbers. An empty string
        // splits into one empty entry, which the check below skips, and any non-numeric entry
        // makes parseInt throw.
        String weeks[] = getIntent().getStringExtra("weeks").split("\\|");


        String[] weekdayFullName = getResources().getStringArray(R.array.weekday_full_names);

        Weekday weekday;
        for (int i = 0; i < weekdayFullName.length; i++) {
            weekday = new Weekday();
            // Tags start at 1, so with "1|3" the first and third names in the array are selected.
            weekday.setTag(i + 1);
            weekday.setName(weekdayFullName[i]);
            for (int j = 0; j < weeks.length; j++) {
                if (!weeks[j].equals("") && Integer.parseInt(weeks[j]) == weekday.getTag()) {
                    weekday.setIsSelected(true);
                    break;
                }
            }
            weekdays.add(weekday);
        }

        showEmergencyPopup();
    }


}
