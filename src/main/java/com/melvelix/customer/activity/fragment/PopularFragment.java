/*
 * An empty support-library fragment with no views or behaviour of its own.
 */
package com.melvelix.customer.activity.fragment;

import android.support.v4.app.Fragment;

public class PopularFragment extends Fragment{
}
