package com.elvobex.arte.classic;

import android.os.Bundle;

public class HomeGroupActivity extends AnimatedActivity {

    /**
     * Holds the most recent instance. Each onCreate replaces it, and its onDestroy clears it.
     */
    public static HomeGroupActivity HomeGroupStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //현재 엑티비티를 담는다.
        HomeGroupStack = this;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (HomeGroupStack == this) HomeGroupStack = null;
    }

}
