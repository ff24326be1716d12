/*
 * Asks a view whether it can currently be pulled down or up.
 */
package cn.dalvotix.libbase.widget.view;

public interface Pullable {

	boolean canPullDown();

	boolean canPullUp();
}
