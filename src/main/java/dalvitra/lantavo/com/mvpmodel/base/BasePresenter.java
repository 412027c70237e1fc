/*
 * Empty abstract presenter base, generic over a view type V, with no members.
 */
package dalvitra.lantavo.com.mvpmodel.base;

public abstract class BasePresenter<V>{
}
