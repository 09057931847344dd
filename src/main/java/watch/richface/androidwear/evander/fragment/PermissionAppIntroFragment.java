/*
 * Intro slide that blocks moving forward until location permission is granted. newInstance fills
 * the argument bundle that AppIntroBaseFragment reads. isPolicyRespected reports whether the
 * permission is held, and when it returns false onUserIllegallyRequestedNextPage requests the
 * permission with code 10001. When a permission result arrives, a one-time weather update starts
 * whether or not the permission was granted.
 */
package watch.richface.androidwear.evander.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.github.paolorotolo.appintro.AppIntroBaseFragment;
import com.github.paolorotolo.appintro.ISlidePolicy;

import watch.richface.androidwear.evander.R;
import watch.richface.shared.permission.PermissionUtil;
import watch.richface.shared.weather.service.UpdateWeatherService;

public class PermissionAppIntroFragment extends AppIntroBaseFragment implements ISlidePolicy {

    public static PermissionAppIntroFragment newInstance(CharSequence title, CharSequence description,
                                                 @DrawableRes int imageDrawable, @ColorInt int bgColor) {

        PermissionAppIntroFragment slide = new PermissionAppIntroFragment();

        Bundle args = new Bundle();
        // toString() is called on both texts, so a null title or description throws a
        // NullPointerException.
        args.putString("title", title.toString());
        // The typefaces are stored as null and the title and description colours as 0; the
        // background colour and drawable come from the caller.
        args.putString("title_typeface", null);
        args.putString("desc", description.toString());
        args.putString("desc_typeface", null);
        args.putInt("drawable", imageDrawable);
        args.putInt("bg_color", bgColor);
        args.putInt("title_color", 0);
        args.putInt("desc_color", 0);
        slide.setArguments(args);

        return slide;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_intro2;
    }

    @Override
    public boolean isPolicyRespected() {
        Activity activity = requireActivity();
        // Returns false until location permission is granted, which keeps the user on this slide.
        return PermissionUtil.hasLocationPermission(activity);
    }

    @Override
    public void onUserIllegallyRequestedNextPage() {
        Log.d("PermAppIntroFragment", "Permission request");
        Activity activity = requireActivity();
        // Request code 10001; the result handler below does not check it.
        PermissionUtil.checkPermissionLocation(activity, 10001);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.d("PermAppIntroFragment", "onRequestPermissionsResult() called with: requestCode = [" +
                requestCode + "], permissions = [" + permissions + "], grantResults = [" + grantResults + "]");
        // Runs for any request code and any grant result; the argument passed here is true.
        UpdateWeatherService.startOneTime(true);
    }
}
