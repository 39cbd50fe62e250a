/*
 * Callback that receives the entity chosen from a nearby list.
 */
package com.selbetia.idukki.manager;

import com.selbetia.idukki.bean.Entity;

public interface OnNearbyItemClickListener {
    void selectedItem(Entity entity);
}
