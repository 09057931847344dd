package watch.richface.androidwear.evander.animation;

/**
 * An animation of a watch-face component; BaseComponent.getAnimator() returns these. Nothing
 * creates one yet.
 */
public class RichObjectAnimator {
}
