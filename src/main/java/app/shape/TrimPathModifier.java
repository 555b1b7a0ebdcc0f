/*
 * Trim-path content backed by three float animations for start, end and offset, each built from
 * the content's animatable value. The constructor registers all three with the host and listens to
 * each one. A change in any of them therefore calls notifyListeners, which passes the notification
 * on to every listener added through addListener, in insertion order.
 */
package app.shape;

import app.animation.AnimationListener;
import app.animation.FloatAnimation;
import app.animation.values.AnimatableFloat;
import app.content.TrimPathContent;
import app.layer.AnimationHost;

import com.airbnb.lottie.model.content.ShapeTrimPath$Type;

import java.util.ArrayList;
import java.util.List;

public final class TrimPathModifier implements ContentModel, AnimationListener {
    /**
     * A plain list: adding the same listener twice means it is notified twice.
     */
    public final ArrayList listeners = new ArrayList();
    public final FloatAnimation end;
    public final boolean hidden;
    public final FloatAnimation offset;
    public final FloatAnimation start;
    public final ShapeTrimPath$Type type;

    public TrimPathModifier(AnimationHost host, TrimPathContent content) {
        super();
        this.hidden = content.hidden;
        this.type = (ShapeTrimPath$Type) content.type;
        Object startObject = content.start.createAnimation();
        FloatAnimation startAnimation = (FloatAnimation) startObject;
        this.start = startAnimation;
        Object endObject = ((AnimatableFloat) content.end).createAnimation();
        FloatAnimation endAnimation = (FloatAnimation) endObject;
        this.end = endAnimation;
        Object offsetObject = ((AnimatableFloat) content.offset).createAnimation();
        FloatAnimation offsetAnimation = (FloatAnimation) offsetObject;
        this.offset = offsetAnimation;
        host.addAnimation(startAnimation);
        host.addAnimation(endAnimation);
        host.addAnimation(offsetAnimation);
        startAnimation.addUpdateListener(this);
        endAnimation.addUpdateListener(this);
        offsetAnimation.addUpdateListener(this);
    }

    public final void addListener(AnimationListener animationListener) {
        this.listeners.add(animationListener);
    }

    @Override
    public final void notifyListeners() {
        ArrayList list = this.listeners;
        int i;
        // The size is read on each pass, so a listener added during notification is reached in the
        // same pass.
        for (i = 0; i < list.size(); i++) {
            ((AnimationListener) list.get(i)).notifyListeners();
        }
    }

    /**
     * Ignores both content lists.
     */
    @Override
    public final void setContents(List list, List list2) {
    }
}
