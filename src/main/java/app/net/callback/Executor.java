/*
 * Abstract step that runs a parse result through an observer, for any element type; it may throw.
 */
package app.net.callback;

import dalvitra.lantavo.com.mvpmodel.base.AbsObserver;
import dalvitra.lantavo.com.mvpmodel.entity.ParaseData;

public abstract class Executor {

    public abstract <T> void execute(ParaseData<T> parse, AbsObserver<T> observer) throws Exception;

}
