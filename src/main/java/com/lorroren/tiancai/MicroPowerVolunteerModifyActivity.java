/*
 * Lets the user turn volunteer sharing on or off and pick which sharing tags apply, then saves
 * both to the server. onResume fetches the tag list and binds it to the grid. Tapping a cell flips
 * that tag's flag, and the first tap or toggle change enables the save text in the top banner.
 * Saving joins the selected tag ids and sends them with the switch state. On success the state is
 * written into the cached user info and the screen closes.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.adapter.VolunteerListViewAdapter;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.model.VolunteerTag;
import com.lorroren.tiancai.ui.MyGridView;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

import java.util.ArrayList;
import java.util.List;

public class MicroPowerVolunteerModifyActivity extends TopBannerActivity {
    /**
     * 是否为爱心资源分享人
     */
    ToggleButton volunteerToggle;

    /**
     * 爱心资源分享范围列表。
     */
    MyGridView volunteerGrid;

    /**
     * 可选择的个性标签数据集合
     */
    List<VolunteerTag> tags = new ArrayList<>();

    /**
     * 用户的Id
     */
    TextView userIdText;

    /**
     * 模态化界面
     */
    View coverView;

    /**
     * Rebuilt whenever tags is replaced or the toggle is turned on; the item-click listener
     * notifies whichever adapter is current.
     */
    VolunteerListViewAdapter adapter;

    /**
     * 设置是否已被修改
     */
    boolean changed = false;

    private void showEmergencyPopup() {
        showProgressPopup();
        // Fetches the selectable tags with no parameters. Only a state other than null, 1 and 0 is
        // read as data. In that case tags is replaced by the parsed array and a fresh adapter is
        // bound, so on each resume any unsaved selections give way to the server's flags.
        executeRequest("traitType/findTraitTypeList.action", new ApiParams(), 0, new Response.Listener<APIResult>() {
            @Override
            public void onResponse(APIResult result) {
                hideProgressPopup();
                if (result == null) {
                    SafeCloudApp.toast(R.string.data_null);
                } else if (result.state == 1) {
                    showInfoPopup(result.message, null);
                } else if (result.state == 0) {
                    hideProgressPopup();
                    showInfoPopup(result.message, null);
                } else {
                    SafeCloudApp.toast(result.message);
                    tags = JSONArray.parseArray(result.result, VolunteerTag.class);

                    adapter = new VolunteerListViewAdapter(activity, tags);
                    volunteerGrid.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * Turning the switch on rebinds the current tags, shows the grid and hides the cover. Turning
     * it off only shows the cover over the grid, leaving the grid and the tags' flags as they are.
     */
    private void updateVolunteerList(boolean isChecked) {
        if (isChecked) {
            adapter = new VolunteerListViewAdapter(this, tags);
            volunteerGrid.setAdapter(adapter);
            volunteerGrid.setVisibility(View.VISIBLE);
            coverView.setVisibility(View.GONE);
        } else {
            coverView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        showLeftButton();
        setLeftButtonImage(R.drawable.ic_title_back);
        setLeftClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }

        });

        showRightText();
        setRightText(R.string.save, R.color.text_unselected);
        // Save starts disabled and greyed. It is enabled by the first tag tap or toggle change and
        // disabled again while a submit is in flight.
        setRightClickable(false);
        setRightClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRightClickable(false);
                showProgressPopup();
                submitChanges();
            }

        });

        // These two fields are looked up again here, replacing the references inject stored;
        // userIdText and coverView keep the injected views.
        volunteerGrid = (MyGridView) findViewById(R.id.mp_volunteer_list);
        volunteerToggle = (ToggleButton) findViewById(R.id.mp_volunteer_toggle);

        // The toggle is set before its listener is registered below, so restoring the saved state
        // does not mark the screen as changed. Here tags is still the empty list the field starts
        // with; onResume fills it.
        if (getMyInfo().getIMicroPowerFlag() == 1) {
            volunteerToggle.setChecked(true);
            volunteerGrid.setVisibility(View.VISIBLE);
            adapter = new VolunteerListViewAdapter(MicroPowerVolunteerModifyActivity.this, tags);
            volunteerGrid.setAdapter(adapter);
        } else {
            volunteerToggle.setChecked(false);
            volunteerGrid.setVisibility(View.INVISIBLE);
        }
        userIdText.setText(getMyInfo().getCIdCode());

        volunteerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions map straight onto tags because the adapter is built on the same list.
                // Flag 1 becomes 0 and any other value becomes 1.
                if (tags.get(position).getIDefaultFlag() == 1) {
                    tags.get(position).setIDefaultFlag(0);
                } else {
                    tags.get(position).setIDefaultFlag(1);
                }
                adapter.notifyDataSetChanged();
                if (!changed) {
                    changed = true;
                    setRightText(R.string.save, R.color.topbar_text_enabled);
                    setRightClickable(true);
                }
            }
        });
        findViewById(R.id.mp_volunteer_info).setOnClickListener(this);
        findViewById(R.id.mp_volunteer_exp).setOnClickListener(this);
        volunteerToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateVolunteerList(isChecked);
                if (!changed) {
                    changed = true;
                    setRightText(R.string.save, R.color.topbar_text_enabled);
                    setRightClickable(true);
                }
            }
        });
    }

    /**
     * At least one tag must be selected, even when the switch is off. Each selected id gets a
     * leading comma and the first comma is dropped, so ids 3 and 7 give ",3,7" and then "3,7".
     * With none selected, the progress popup is closed and save is re-enabled without a request.
     */
    final void submitChanges() {
        StringBuilder sb = new StringBuilder();
        for (VolunteerTag t : tags) {
            if (t.getIDefaultFlag() == 1) {
                sb.append(",");
                sb.append(t.getId());
            }
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(0);
        } else {
            showInfoPopup(getString(R.string.pls_choose_one_tag), null);
            hideProgressPopup();
            setRightClickable(true);
            return;
        }
        // The server value is 1 for on and 2 for off. The same value is cached on success, and
        // initViews treats anything but 1 as off.
        final int traitSwitch = volunteerToggle.isChecked() ? 1 : 2;
        executeRequest("microPower/updateMicroPower.action",
                new ApiParams().with("traitSwitch", "" + traitSwitch).with("traitType", sb.toString()),
                0, new Response.Listener<APIResult>() {

                    @Override
                    public void onResponse(APIResult result) {
                        hideProgressPopup();
                        setRightClickable(true);
                        if (result == null) {
                            SafeCloudApp.toast(R.string.data_null);
                        } else if (result.state == 1) {
                            showInfoPopup(result.message, null);
                        } else if (result.state == 0) {
                            SafeCloudApp.toast(result.message);
                            getMyInfo().setIMicroPowerFlag(traitSwitch);//更新Flag

                            finish();
                        } else {
                            SafeCloudApp.toast(result.message);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        L.handleException(error);
                        hideProgressPopup();
                        setRightClickable(true);
                    }

                });
    }

    @Override
    public void onClick(View v) {
        // The base onClick runs before the activity's own cases. Both info views use this activity
        // as their listener and open the same explanation popup.
        super.onClick(v);

        switch (v.getId()) {
            case R.id.mp_volunteer_info:
            case R.id.mp_volunteer_exp:
                showLeftInfoPopup(getString(R.string.what_is_volunteer), getString(R.string.volunteer));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setActivityView is called before super.onCreate. inject must run before initViews
        // because it is the only place userIdText and coverView are assigned.
        setActivityView(R.layout.activity_micro_power_volunteer_modify,
                R.string.title_activity_volunteer_modify);
        super.onCreate(savedInstanceState);
        ButterKnife.inject(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showEmergencyPopup();
    }
}
