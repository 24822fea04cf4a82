/*
 * Shows the string passed under CONTENT in a centered TextView built in code, with no layout file.
 */
package com.galrovex.XiongMao.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabFragment extends Fragment
{
    public static final String CONTENT = "content";

    private TextView mTextView;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        String content = "";
        mTextView = new TextView(getActivity());
        mTextView.setGravity(Gravity.CENTER);
        Bundle arguments = getArguments();
        // With no arguments set, getArguments returns null and this throws; a Bundle without
        // CONTENT gives null, which setText shows as empty.
        content = arguments.getString(CONTENT);
        mTextView.setText(content);
        return mTextView;
    }
}
