/*
 * Lets the user rate help with one to five stars plus a text comment, and sends the rating to the
 * server. onCreate binds the views, keeps the helpId from the launching intent and sets up the top
 * bar: its left button closes the screen and its right button submits. Tapping a star redraws all
 * five star images and records the score. The submit handler reads that score together with
 * commentEdit and helpId to build the microPower/updateForEvaluation.action request.
 */
package com.lorroren.tiancai;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lorroren.tiancai.http.ApiParams;
import com.lorroren.tiancai.model.APIResult;
import com.lorroren.tiancai.ui.TopBannerActivity;
import com.lorroren.tiancai.utils.L;

public class MicroPowerEvaluation extends TopBannerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityView(R.layout.activity_micro_power_evaluation, R.string.title_for_microForEmergency);
        super.onCreate(savedInstanceState);
        // Fills the star fields and commentEdit, which the star methods and the submit handler
        // dereference, so this must come before either can run.
        ButterKnife.inject(this);

        // getStringExtra yields null when the intent carries no helpId, and that value goes
        // unchanged into the request parameters.
        helpId=getIntent().getStringExtra("helpId");
        showEmergencyPopup();
    }

    private void showEmergencyPopup(){
        showLeftButton();
        setLeftButtonImage(R.drawable.btn_close_cicle);
        setLeftClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showRightText();
        setRightText(R.string.act_vl_complete, R.color.topbar_text_enabled);
        setRightClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The submit button stays disabled while the request is in flight, so repeated
                // taps cannot send duplicate ratings; both listeners below turn it back on.
                MicroPowerEvaluation.this.setRightClickable(false);
                showProgressPopup();
                // score is sent as text, e.g. 3 becomes "3", and an empty comment box sends an
                // empty string.
                executeRequest("microPower/updateForEvaluation.action", new ApiParams().with("score", score+"").with("comment", commentEdit.getText().toString()).with("helpId", helpId), 0, new Response.Listener<APIResult>() {
                    @Override
                    public void onResponse(APIResult response) {
                        hideProgressPopup();
                        MicroPowerEvaluation.this.setRightClickable(true);
                        if (response == null) {
                            SafeCloudApp.toast(R.string.notice_network_error);
                        } else {
                            // State 1 only shows the message and keeps the screen open with the
                            // rating intact, so the user can submit again; state 0 and every other
                            // state show the message and close the screen.
                            if (response.state == 1) {
                                SafeCloudApp.toast(response.message);
                            } else if (response.state == 0) {
                                SafeCloudApp.toast(response.message);
                                finish();
                            } else {
                                SafeCloudApp.toast(response.message);
                                finish();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport failure is logged without a toast, and the screen stays open
                        // with the button enabled again.
                        L.handleException(error);
                        hideProgressPopup();
                        MicroPowerEvaluation.this.setRightClickable(true);
                    }
                });
            }
        });
    }

    ImageView star1View;
    ImageView star2View;
    ImageView star3View;
    ImageView star4View;
    ImageView star5View;
    EditText commentEdit;

    String helpId;
    /**
     * Starts at 5, so submitting without tapping any star sends a score of 5.
     */
    int score=5;    //评分

    /**
     * Star method N shows ic_star_small2 on stars 1 to N and ic_star_small1 on the rest, then sets
     * score to N; e.g. star3 marks stars 1-3 and gives score 3. Every method sets all five images,
     * so tapping a lower star after a higher one clears the higher ones.
     */
    public void star1(View view){
        star1View.setImageResource(R.drawable.ic_star_small2);
        star2View.setImageResource(R.drawable.ic_star_small1);
        star3View.setImageResource(R.drawable.ic_star_small1);
        star4View.setImageResource(R.drawable.ic_star_small1);
        star5View.setImageResource(R.drawable.ic_star_small1);
        score=1;
    }

    public void star2(View view){
        star1View.setImageResource(R.drawable.ic_star_small2);
        star2View.setImageResource(R.drawable.ic_star_small2);
        star3View.setImageResource(R.drawable.ic_star_small1);
        star4View.setImageResource(R.drawable.ic_star_small1);
        star5View.setImageResource(R.drawable.ic_star_small1);
        score=2;
    }

    public void star3(View view){
        star1View.setImageResource(R.drawable.ic_star_small2);
        star2View.setImageResource(R.drawable.ic_star_small2);
        star3View.setImageResource(R.drawable.ic_star_small2);
        star4View.setImageResource(R.drawable.ic_star_small1);
        star5View.setImageResource(R.drawable.ic_star_small1);
        score=3;
    }

    public void star4(View view){
        star1View.setImageResource(R.drawable.ic_star_small2);
        star2View.setImageResource(R.drawable.ic_star_small2);
        star3View.setImageResource(R.drawable.ic_star_small2);
        star4View.setImageResource(R.drawable.ic_star_small2);
        star5View.setImageResource(R.drawable.ic_star_small1);
        score=4;
    }

    public void star5(View view){
        star1View.setImageResource(R.drawable.ic_star_small2);
        star2View.setImageResource(R.drawable.ic_star_small2);
        star3View.setImageResource(R.drawable.ic_star_small2);
        star4View.setImageResource(R.drawable.ic_star_small2);
        star5View.setImageResource(R.drawable.ic_star_small2);
        score=5;
    }

}
