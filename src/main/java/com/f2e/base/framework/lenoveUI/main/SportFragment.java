/*
 * Shows today's step count, the step aim and the distance walked on the main screen. onCreateView
 * binds the three TextViews, fills the aim from the stored settings and fills the step count from
 * the database. After that, update may be called from any thread: it stores the count and posts
 * the text changes to the main looper. refreshUnit recomputes the distance from the stored count,
 * so it can be called again on its own when the length unit changes.
 */
package com.f2e.base.framework.lenoveUI.main;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.f2e.base.framework.R;
import com.f2e.base.framework.lenoveUI.setting.UnitUtil;
import com.f2e.base.framework.models.database.entity.Other;
import com.f2e.base.framework.servers.DBSportApi;
import com.f2e.base.framework.servers.DBUserApi;
import com.f2e.base.framework.utils.StringFormatUtil;

import java.util.Date;

/** Today on the main screen: the steps, the aim and the distance walked. May be updated from any thread. */
@SuppressWarnings("deprecation")
public class SportFragment extends Fragment {

    /**
     * Shown when no sport aim setting is stored.
     */
    private static final String DEFAULT_AIM = "10000";
    /** The length of one step, in km. */
    private static final float STRIDE_KM = 0.0007f;

    /**
     * Posts view changes to the main thread, so update may be called off it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private TextView tvStep, tvAim, tvDistance;
    /**
     * Kept so refreshUnit can redo the distance without being given a new count.
     */
    private int todayStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sport, container, false);
        tvStep = (TextView) view.findViewById(R.id.tv_today_step);
        tvAim = (TextView) view.findViewById(R.id.tv_sport_aim);
        tvDistance = (TextView) view.findViewById(R.id.tv_today_distance);
        refreshSportAim();
        // Goes through update, so the step text and distance are posted rather than set at once.
        update(getActivity(), DBSportApi.getStepOfDay(getActivity(), new Date()));
        return view;
    }

    public void update(Context context, int todayStep) {
        this.todayStep = todayStep;
        // The field is set before posting, because refreshUnit reads the field and not the
        // parameter.
        mainHandler.post(() -> {
            tvStep.setText(String.valueOf(todayStep));
            refreshUnit();
        });
    }

    public void refreshSportAim() {
        String aim = DBUserApi.getOtherInfo(getActivity(), Other.Type.sportAim);
        // The aim value fills the format argument of the sport_aim string.
        tvAim.setText(getString(R.string.sport_aim, aim == null ? DEFAULT_AIM : aim));
    }

    public void refreshUnit() {
        // The distance is steps times STRIDE_KM; for example, 10000 steps give about 7.0 before
        // formatting. The suffix follows UnitUtil.unit_length_Metric.
        tvDistance.setText(StringFormatUtil.formatDistanceToString(getActivity(), todayStep * STRIDE_KM)
                + (UnitUtil.unit_length_Metric ? " km" : " mi"));
    }
}
