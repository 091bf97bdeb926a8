/*
 * Lists the user's chat conversations in a side drawer, newest first, and switches the hosting
 * chat screen to the tapped conversation; after a long press toggles edit mode, a tap instead asks
 * to clear that conversation. The conversations list is built by loadConversations and handed to
 * the adapter as the same instance, so refresh refills it in place and only notifies the adapter.
 * The host must implement NavigationDrawerCallbacks, is cast to EaseChatActivity for popups and
 * restarts, and must call setUp with its drawer layout after the view exists. Until setUp runs,
 * drawerLayout and drawerToggle are null.
 */
package com.lorroren.tiancai.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ListView;

import com.lorroren.tiancai.EaseChatActivity;
import com.lorroren.tiancai.MainActivity;
import com.lorroren.tiancai.R;
import com.lorroren.tiancai.SafeCloudApp;
import com.lorroren.tiancai.adapter.ChatAllHistoryAvatarAdapter;
import com.lorroren.tiancai.model.HuanXinGroupAccount;
import com.lorroren.tiancai.ui.drawerLayout.ActionBarDrawerToggle;
import com.lorroren.tiancai.ui.drawerLayout.MyDrawerLayout;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;

/**
 * Fragment used for managing interactions for and presentation of a navigation
 * drawer.
 */
public class NavigationDrawerFragment extends Fragment {

	/**
	 * A pointer to the current callbacks instance (the Activity).
	 */
	private NavigationDrawerCallbacks callbacks;

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * current dropdown position.
	 */
	private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";

	/**
	 * The drawer is shown on launch until the user manually expands it. This
	 * shared preference tracks this.
	 */
	boolean drawerLearned;

	/**
	 * Null until setUp is called, so selectItem and isDrawerOpen test it before use.
	 */
	MyDrawerLayout drawerLayout;

	/**
	 * Whether the fragment was created from a saved instance state.
	 */
	private boolean restoredFromState;

	/**
	 * Saved in onSaveInstanceState and read back in onCreate, so the checked row survives
	 * recreation.
	 */
	private int selectedPosition = 0;

	private ListView listView;

	private View drawerView;

	ActionBarDrawerToggle drawerToggle;

	/**
	 * Mirrors the last onHiddenChanged value so onResume does not reload the list while the
	 * fragment is hidden.
	 */
	private boolean hidden;

	/**
	 * Conversation with this user name stays in the list even when it has no messages yet.
	 */
	private String startContact;

	String selectedUsername;
	ChatAllHistoryAvatarAdapter adapter;

	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<EMConversation> conversations = new ArrayList<EMConversation>();

	public NavigationDrawerFragment() {

	}

	/**
	 * Keeps the start contact's conversation even when empty, unless it is the one being cleared,
	 * and otherwise keeps only conversations that have at least one message.
	 */
	private List<EMConversation> loadConversations() {
		// 获取所有会话
		Hashtable<String, EMConversation> convers = EMChatManager.getInstance()
				.getAllConversations();
		List<EMConversation> usernames = new ArrayList<EMConversation>();

		List<String> hxGroupIdList = new ArrayList<String>();
		for (HuanXinGroupAccount hxGroupAcc : MainActivity.getHxGroupList()) {
			hxGroupIdList.add(hxGroupAcc.getEasemobGroupId());
		}

		// 过滤掉messages seize为0的conversation
		for (EMConversation conversation : convers.values()) {
			// A null startContact never matches, so every conversation then goes through the
			// message-count test; once a start contact is cleared, its empty conversation falls to
			// the else branch and is dropped.
			if (conversation.getUserName().equals(startContact) && !conversation.getUserName().equals(conversationToClear)) {// 临时的conversation，
																		// 没有消息

				usernames.add(conversation);

			} else if (conversation.getAllMessages().size() != 0) {
				// Either branch adds the conversation exactly once; continue only skips the second
				// add.
				if (conversation.isGroup()
						&& hxGroupIdList.contains(conversation.getUserName())) {
					usernames.add(conversation);
					continue;
				}
				usernames.add(conversation);
			}
		}

		// Sorted in place, so the returned list is already in display order.
		sortConversations(usernames);

		return usernames;
	}

	/**
	 * Called from onCreate before the view or drawer exist, when only the position is stored and
	 * the host is notified; later calls also check the row and close the drawer.
	 */
	private void selectItem(int position) {

		selectedPosition = position;

		if (listView != null) {
			listView.setItemChecked(position, true);
		}
		if (drawerLayout != null) {
			drawerLayout.closeDrawer(drawerView);
		}
		if (callbacks != null) {
			callbacks.onNavigationDrawerItemSelected(position);
		}
	}

	/**
	 * 根据conversation的latest message时间进行排序
	 */
	private void sortConversations(List<EMConversation> conversationList) {
		// Orders by last message time, descending: with times 100 and 200, comparing the 100
		// conversation to the 200 one returns 1, so 200 comes first. A conversation with no last
		// message goes after one that has one.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1, final EMConversation con2) {

				EMMessage con2LastMsg = con2.getLastMessage();
				EMMessage con1LastMsg = con1.getLastMessage();
				if (con1LastMsg != null) {
					if (con2LastMsg == null) {
						return -1;
					} else {
						if (con2LastMsg.getMsgTime() == con1LastMsg
								.getMsgTime()) {
							return 0;
						} else if (con2LastMsg.getMsgTime() > con1LastMsg
								.getMsgTime()) {
							return 1;
						} else {
							return -1;
						}
					}
				} else {
					return 1;
				}
			}

		});
	}

	public ChatAllHistoryAvatarAdapter getAdapter() {
		return adapter;
	}

	/**
	 * Counts what loadConversations kept, including an empty start-contact conversation.
	 */
	public int getContactCount() {
		return conversations.size();
	}

	public boolean isDrawerOpen() {
		return drawerLayout != null && drawerLayout.isDrawerOpen(drawerView);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setHasOptionsMenu(false);

		// When the saved state carries isConflict, setup stops here: adapter stays null and no
		// list listeners are attached.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;

		conversations.addAll(loadConversations());

		adapter = new ChatAllHistoryAvatarAdapter(getActivity(),
				1, conversations);
		listView.setAdapter(adapter);
		// Re-checks the position restored in onCreate now that the list has an adapter.
		listView.setItemChecked(selectedPosition, true);
		listView.setBackgroundColor(getResources().getColor(R.color.chat_group_feedback_bg));
		registerForContextMenu(listView);
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {

				if (adapter.getEditMode()) {
					if (parent.getAdapter().getItem(position) != null) {
						// Stored in a field so the popup's click handler can read it and so
						// loadConversations stops keeping it as the start contact.
						conversationToClear = ((EMConversation) parent
								.getAdapter().getItem(position))
								.getUserName();

						((EaseChatActivity) getActivity())
								.showInfoTwoBtnPopup(
										getActivity()
												.getResources()
												.getString(
														R.string.popup_info_title_delete_conversation),
										null, new OnClickListener() {

											@Override
											public void onClick(View v) {
												((EaseChatActivity) getActivity())
														.hideInfoTwoBtnPopup();

												// Clearing before refresh lets the reload drop the
												// now-empty conversation.
												EMChatManager.getInstance()
														.clearConversation(
																conversationToClear);
												refresh();

												// Only when the cleared conversation is the one open
												// on screen does the host switch to the newest
												// remaining conversation (2 for a group, 1
												// otherwise) or finish if none is left.
												if (((EaseChatActivity) getActivity())
														.getToChatUsername()
														.equals(conversationToClear)) {
													if (adapter.getCount() > 0) {
														EMConversation selectedConversation = adapter
																.getItem(0);
														if (selectedConversation
																.isGroup()) {
															((EaseChatActivity) getActivity())
																	.restart(
																			2,
																			selectedConversation
																					.getUserName());
														} else {
															((EaseChatActivity) getActivity())
																	.restart(
																			1,
																			selectedConversation
																					.getUserName());
														}
													} else {
														getActivity()
																.finish();
													}
												}

											}
										});

					}
				} else {
					// selectItem closes the drawer and notifies the host before the chat screen is
					// restarted for the tapped conversation.
					selectItem(position);
					EMConversation selectedConversation = adapter
							.getItem(position);
					selectedUsername = selectedConversation.getUserName();
					adapter.setSelectedItem(selectedUsername);
					// Tapping the signed-in user's own conversation only shows a toast; no restart
					// happens.
					if (selectedUsername
							.equals(SafeCloudApp
									.getInstance().getUserName())) {
						SafeCloudApp.toast(R.string.Cant_chat_with_yourself);
					} else {
						if (selectedConversation.isGroup()) {
							((EaseChatActivity) getActivity())
									.restart(2,
											selectedUsername);
						} else {
							((EaseChatActivity) getActivity())
									.restart(1,
											selectedUsername);
						}
					}

				}
			}

		});
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 禁止 因长按操作时冲突而被误允许的申请侧滑菜单操作。
				drawerLayout.setmHasLongClicked(true);
				// 触发Edit Mode
				if (adapter.getEditMode()) {
					adapter.setEditMode(false);
				} else {
					adapter.setEditMode(true);
				}

				// Returning true consumes the long press, so no item click fires after the edit
				// mode toggle.
				return true;
			}
		});
	}

	String conversationToClear;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Rethrown with a message naming the interface the host activity is missing.
			callbacks = (NavigationDrawerCallbacks) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(
					"Activity must implement NavigationDrawerCallbacks.");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Read in the flag indicating whether or not the user has demonstrated
		// awareness of the drawer.
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		// False until the drawer has been opened once; setUp uses it to open the drawer on first
		// launch.
		drawerLearned = sp.getBoolean("navigation_drawer_learned", false);

		if (savedInstanceState != null) {
			selectedPosition = savedInstanceState
					.getInt(STATE_SELECTED_POSITION);
			restoredFromState = true;
		}
		// Runs after onAttach, so callbacks is already set and the host hears about the initial or
		// restored position.
		selectItem(selectedPosition);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The layout's root must be a ListView or this cast fails.
		listView = (ListView) inflater.inflate(R.layout.fragment_conversation_list, container,
				false);

		return listView;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Stops selectItem from calling back into a detached activity.
		callbacks = null;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			// Reloads when the fragment becomes visible again, since messages may have arrived
			// while hidden.
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_SELECTED_POSITION, selectedPosition);
	}

	/**
	 * May run before onActivityCreated; the list is then refilled but no adapter is notified.
	 */
	public void refresh() {
		conversations.clear();
		conversations.addAll(loadConversations());
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	public void setStartContact(String startContact) {
		// A null argument leaves any earlier start contact in place.
		if (startContact != null)
			this.startContact = startContact;
	}

	/**
	 * Users of this fragment must call this method to set up the navigation
	 * drawer interactions.
	 * 
	 * @param fragmentId
	 *            The android:id of this fragment in its activity's layout.
	 * @param drawerLayout
	 *            The DrawerLayout containing this fragment's UI.
	 */
	public void setUp(int fragmentId, MyDrawerLayout drawerLayout) {
		// Needs the host activity attached and its layout inflated, or findViewById returns no
		// drawer view.
		drawerView = getActivity().findViewById(fragmentId);
		this.drawerLayout = drawerLayout;

		// set a custom shadow that overlays the main content when the drawer
		// opens
		this.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow_right,
				Gravity.START);
		// Transparent scrim so the content behind the open drawer is not dimmed.
		this.drawerLayout.setScrimColor(Color.TRANSPARENT);

		// ActionBarDrawerToggle & DrawerLayout.DrawerListener
		drawerToggle = new ActionBarDrawerToggle(getActivity(),
				this.drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open,
				R.string.navigation_drawer_close) {
			@Override
			public void onDrawerClosed(View drawerView) {

				super.onDrawerClosed(drawerView);

				((EaseChatActivity) getActivity())
						.showImgDrawerOpen();

				// 当drawer关闭时，清除edit mode
				if (adapter.getEditMode()) {
					// Leaving the drawer always drops edit mode, so reopening starts in normal tap
					// mode.
					adapter.setEditMode(false);
				}

				if (!isAdded()) {
					return;
				}

				getActivity().supportInvalidateOptionsMenu();

			}

			@Override
			public void onDrawerOpened(View drawerView) {

				super.onDrawerOpened(drawerView);
				((EaseChatActivity) getActivity())
						.hideImgDrawerOpen();

				if (!isAdded()) {
					return;
				}

				// Persisted on first open, so later launches no longer open the drawer
				// automatically.
				if (!drawerLearned) {
					drawerLearned = true;
					SharedPreferences sp = PreferenceManager
							.getDefaultSharedPreferences(getActivity());
					sp.edit()
							.putBoolean("navigation_drawer_learned",
									drawerLearned).apply();
				}

				getActivity().supportInvalidateOptionsMenu();

			}
		};

		// First time
		if (!drawerLearned && !restoredFromState) {
			// Auto-opens only on a first launch that is not a restore from saved state.
			this.drawerLayout.openDrawer(drawerView);
		}

		// Defer code dependent on restoration of previous instance state.
		this.drawerLayout.post(new Runnable() {
			// 同步DrawerToggleButton的状态
			@Override
			public void run() {
				// Posted so the toggle icon syncs after the drawer layout has restored its open or
				// closed state.
				drawerToggle.syncState();
			}
		});

		// Without this listener the toggle's open and close overrides never run.
		this.drawerLayout.setDrawerListener(drawerToggle);

	}

	/**
	 * Callbacks interface that all activities using this fragment must
	 * implement.
	 */
	public static interface NavigationDrawerCallbacks {
		/**
		 * Called when an item in the navigation drawer is selected.
		 */
		void onNavigationDrawerItemSelected(int position);
	}
}
