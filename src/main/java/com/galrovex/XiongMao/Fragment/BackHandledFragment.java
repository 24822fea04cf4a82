/*
 * Adds nothing to TabFragment, so it shows the CONTENT argument exactly as TabFragment does.
 */
package com.galrovex.XiongMao.Fragment;

public class BackHandledFragment extends TabFragment {
}
