// Stand-in for MobTech SecVerify (not served): click on a view added to the auth page.
package com.mob.secverify;

import android.view.View;

public interface CustomViewClickListener {

    void onClick(View view);
}
