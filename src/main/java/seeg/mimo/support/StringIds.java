package seeg.mimo.support;

import com.yr.game.R;

/** String ids that the game shell uses. */
public class StringIds {

    public static final int adUnitId = R.string.ad_unit_id;
    public static final int company = R.string.company;
    public static final int appName = R.string.app_name;
}
