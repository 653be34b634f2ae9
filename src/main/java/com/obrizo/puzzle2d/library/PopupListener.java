/*
 * Callback from PopupDialog; feedback is the clicked button's view id.
 */
package com.obrizo.puzzle2d.library;

public interface PopupListener {

    public void onBtnPressed(PopupDialog dialog, int feedback);

}
