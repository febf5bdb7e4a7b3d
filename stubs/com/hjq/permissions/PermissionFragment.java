// Stand-in for the permission library's fragment: a plain framework Fragment that asks for permissions.
package com.hjq.permissions;

import android.app.Fragment;

public class PermissionFragment extends Fragment {
}
