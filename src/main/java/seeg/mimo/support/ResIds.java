package seeg.mimo.support;

import com.yr.game.R;

/** Drawable ids that the game shell uses. */
public class ResIds {

    public static final int splashImage = R.drawable.splash;
}
