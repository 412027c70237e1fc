/*
 * Carries a screen's two transitions through a Parcel, one for opening and one for closing, each a
 * nested Anim of two animation resource ids. writeToParcel and the Parcel constructors must handle
 * fields in the same order. ActivityAnim writes enterAnim then exitAnim, and each Anim writes
 * enterAnimRes then exitAnimRes.
 */
package com.lantavo.dalvitra.dpviews.utils.anim;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A screen's transitions: the pair applied when it opens and the pair applied when it closes.
 * Parcelable, so a starter can pass it in the "activity_anim" extra.
 */
public class ActivityAnim implements Parcelable {

    private final Anim enterAnim;
    private final Anim exitAnim;

    public ActivityAnim(Anim enterAnim, Anim exitAnim) {
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
    }

    /**
     * Reads in the order writeToParcel wrote. Anim's class loader lets the nested Parcelable be
     * found. A null Anim written by writeParcelable reads back as null.
     */
    protected ActivityAnim(Parcel in) {
        enterAnim = in.readParcelable(Anim.class.getClassLoader());
        exitAnim = in.readParcelable(Anim.class.getClassLoader());
    }

    public Anim getEnterAnim() {
        return enterAnim;
    }

    public Anim getExitAnim() {
        return exitAnim;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. Swapping these two lines would swap the
        // opening and closing transitions on the receiving side.
        dest.writeParcelable(enterAnim, flags);
        dest.writeParcelable(exitAnim, flags);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors travel in the Parcel.
        return 0;
    }

    /**
     * Found by the Parcelable mechanism under this exact name to rebuild instances and arrays.
     */
    public static final Creator<ActivityAnim> CREATOR = new Creator<ActivityAnim>() {
        @Override
        public ActivityAnim createFromParcel(Parcel in) {
            return new ActivityAnim(in);
        }

        @Override
        public ActivityAnim[] newArray(int size) {
            return new ActivityAnim[size];
        }
    };

    /**
     * One transition: the animation of the incoming screen and that of the outgoing one, as
     * overridePendingTransition takes them.
     */
    public static class Anim implements Parcelable {

        private final int enterAnimRes;
        private final int exitAnimRes;

        public Anim(int enterAnimRes, int exitAnimRes) {
            this.enterAnimRes = enterAnimRes;
            this.exitAnimRes = exitAnimRes;
        }

        /**
         * Reads the two ints in write order. For new Anim(a, b), a returns as enterAnimRes and b
         * as exitAnimRes.
         */
        protected Anim(Parcel in) {
            enterAnimRes = in.readInt();
            exitAnimRes = in.readInt();
        }

        public int getEnterAnimRes() {
            return enterAnimRes;
        }

        public int getExitAnimRes() {
            return exitAnimRes;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(enterAnimRes);
            dest.writeInt(exitAnimRes);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Used by readParcelable when an outer ActivityAnim is unparcelled.
         */
        public static final Creator<Anim> CREATOR = new Creator<Anim>() {
            @Override
            public Anim createFromParcel(Parcel in) {
                return new Anim(in);
            }

            @Override
            public Anim[] newArray(int size) {
                return new Anim[size];
            }
        };
    }
}
