/*
 * Scrolls the activity's scroll view so the top of detailsLayout lines up with its top edge.
 */
package com.lorroren.tiancai;

class DeviceDetailActivity$13 implements Runnable {
    final DeviceDetailActivity owner;

    DeviceDetailActivity$13(DeviceDetailActivity deviceDetailActivity) {
        this.owner = deviceDetailActivity;
    }

    @Override
    public void run() {
        // getTop is relative to the parent and set by the last layout pass, so it is 0 until the
        // layout has run.
        this.owner.scrollView.scrollTo(0, this.owner.detailsLayout.getTop());
    }
}
