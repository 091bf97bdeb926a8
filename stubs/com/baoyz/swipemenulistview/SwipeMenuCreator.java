// Stand-in for swipemenulistview's SwipeMenuCreator: fills a row's menu when it is about to open.
package com.baoyz.swipemenulistview;

public interface SwipeMenuCreator {

	void create(SwipeMenu menu);
}
