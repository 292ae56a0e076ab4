/*
 * Single-method callback that gives a yes-or-no answer for one OrgSelectedPerson.
 */
package com.jalvenix.bizbox.oneffice.phone.utils;

import com.jalvenix.bizbox.oneffice.phone.organize.data.OrgSelectedPerson;

public interface AddOrgSelectedPersonListener {
    boolean isAddOrgSelectedPerson(OrgSelectedPerson item);
}
