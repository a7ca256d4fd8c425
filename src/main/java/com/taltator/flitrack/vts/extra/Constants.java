package com.taltator.flitrack.vts.extra;

import android.support.v4.app.Fragment;

import com.taltator.flitrack.vts.fragments.VehicleListFragment;

import java.util.ArrayList;
import java.util.List;

public class Constants {
    /** Feature codes the server enabled for the logged-in user. */
    public static List<String> enabledFeatures = new ArrayList<>();
    /** Set in a screen's arguments when it is to show only the "status" given beside it. */
    public static final String extraKey = "filtered";
    /** The screen a dashboard tile opens. */
    public static final Class<? extends Fragment> targetScreen = VehicleListFragment.class;
}
