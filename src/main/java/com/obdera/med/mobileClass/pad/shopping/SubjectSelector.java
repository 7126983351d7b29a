/*
 * Tracks which StudyItems are in the cart and mirrors that in each item's note in the loaded group
 * list: "" unselected, "N" selected, "Y" paid. The selection set is static, so it outlives any one
 * selector; each new selector resets unpaid notes, drops items now paid and re-marks the rest "N".
 * Lookups walk every group and item, and a missing group list throws a RuntimeException.
 */
package com.obdera.med.mobileClass.pad.shopping;

import com.obdera.med.mobileClass.pad.app.entity.ChapterGroup;
import com.obdera.med.mobileClass.pad.app.entity.StudyItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 学科选择器,可用于购物车页面的行为对象
 * 
 * 
 */

public class SubjectSelector {
	private List<ChapterGroup> majorList;
	/**
	 * Static, so selections made through one selector are seen by every other; HashSet membership
	 * relies on StudyItem's equals and hashCode.
	 */
	private static Set<StudyItem> selectedSubjects = new HashSet<StudyItem>();

	public SubjectSelector(List<ChapterGroup> majorList) {
		if (this.majorList != null) {
			this.majorList = null;
			System.gc();
		}
		this.majorList = majorList;
		// A null list throws here, and a non-null one gets its notes rebuilt from the carried-over
		// selection.
		syncSelectionState();
	}

	/**
	 * 同步选中状态:移除已开通(note=Y)的课程,其余已选课程重新选中,状态为note=N;
	 */
	private void syncSelectionState() {
		if (majorList != null) {
			clearUnpaidStates();
			for (ChapterGroup group : majorList) {
				if (group != null) {
					List<StudyItem> items = group.getItems();
					if (items != null) {
						for (StudyItem s : items) {
							if (s != null) {
								if ("Y".equals(s.getNote())
										&& selectedSubjects.contains(s)) {
									selectedSubjects.remove(s);
								}
							}
						}
					}
				}
			}
			for (StudyItem s : selectedSubjects) {
				// select re-adds items already in the set, which leaves it unchanged, and writes
				// "N" to the first matching item of each group.
				select(s);
			}
		} else {
			throw new RuntimeException("需要初始化allMajorList!");
		}
	}

	/**
	 * selectedSubjects是一个Set，所以不用检查是否存在
	 * 
	 * @param sub
	 *            要选择的课程
	 */
	public void select(StudyItem sub) {
		if (sub != null) {
			// An item whose list entry is "Y" is refused silently.
			if (!isPaid(sub)) {
				selectedSubjects.add(sub);
				setState(sub, "N");
			}
		}
	}

	/**
	 * 根据课程ID选择
	 * 
	 * @param subId
	 *            要选择的课程ID
	 */
	public void selectById(String subId) {
		StudyItem s = findById(subId);
		if (s != null) {
			select(s);
		}
	}

	/**
	 * @param sub
	 *            要删除的课程
	 * @return 课程是否删除成功
	 */
	public boolean deselect(StudyItem sub) {
		if (majorList == null) {
			throw new RuntimeException("需要初始化allMajorList!");
		}
		boolean success = false;
		if (sub != null) {
			// Returns true only if the item was selected, and its note is reset to "" before
			// removal.
			if (selectedSubjects.contains(sub)) {
				setState(sub, "");
				success = selectedSubjects.remove(sub);
			}
		}
		return success;
	}

	/**
	 * @return 当前所有选中学科
	 */
	public List<StudyItem> getSelected() {
		// A snapshot of the set: the list is fixed-size, in HashSet iteration order, and later
		// selection changes do not show in it.
		StudyItem[] array = new StudyItem[selectedSubjects.size()];
		array = selectedSubjects.toArray(array);
		return array == null ? new ArrayList<StudyItem>() : Arrays.<StudyItem> asList(array);
	}

	/**
	 * 清空所有已选择的学科,并遍历所有学科,把未开通课程的note置为空;
	 */
	public void clearSelection() {
		selectedSubjects.clear();
		if (majorList != null) {
			clearUnpaidStates();
		}
	}

	/**
	 * @return 目前所有专业的列表
	 */
	public List<ChapterGroup> getMajorList() {
		if (majorList != null) {
			return majorList;
		} else {
			throw new RuntimeException("需要初始化allMajorList!");
		}
	}

	/**
	 * @param sub
	 *            学科
	 * @return 该学科在专业列表中是否已开通(note为Y)
	 */
	private boolean isPaid(StudyItem sub) {
		boolean paid = false;
		if (sub != null) {
			if (majorList == null) {
				throw new RuntimeException("需要初始化allMajorList!");
			}
			for (ChapterGroup g : majorList) {
				if (g != null) {
					List<StudyItem> items = g.getItems();
					if (items != null) {
						for (StudyItem s : items) {
							// The break leaves only the inner loop, so each group's first equal
							// item is checked, and any "Y" among them marks the item paid.
							if (sub.equals(s)) {
								if ("Y".equals(s.getNote())) {
									paid = true;
								}
								break;
							}
						}
					}
				}
			}
		} else {
			throw new RuntimeException("参数sub为null!");
		}
		return paid;
	}

	/**
	 * @param sub
	 *            学科
	 * @param state
	 *            学科状态:"N"-已选;"Y"-已开通;""-未选;其他-抛出异常
	 */
	private void setState(StudyItem sub, String state) {
		if (majorList == null) {
			throw new RuntimeException("需要初始化allMajorList!");
		}
		// The state is validated before sub is checked for null, so a bad state throws even for a
		// null item.
		if (!"".equals(state) && !"N".equals(state) && !"Y".equals(state)) {
			throw new RuntimeException("参数state设置超出了可选范围!");
		}
		if (sub != null) {
			for (ChapterGroup g : majorList) {
				if (g != null) {
					List<StudyItem> items = g.getItems();
					if (items != null) {
						for (StudyItem s : items) {
							if (sub.equals(s)) {
								s.setNote(state);
								break;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 把allMajorList中没开通的课程的状态置为空，以便购买下一个课程。
	 */
	private void clearUnpaidStates() {
		if (majorList != null) {
			for (ChapterGroup g : majorList) {
				if (g != null) {
					List<StudyItem> items = g.getItems();
					if (items != null) {
						for (StudyItem s : items) {
							// Paid items keep "Y"; every other note, including "N", becomes "".
							if (s != null && !"Y".equals(s.getNote())) {
								s.setNote("");
							}
						}
					}
				}
			}
		} else {
			throw new RuntimeException("需要初始化allMajorList!");
		}
	}

	/**
	 * @param id
	 *            课程ID
	 * @return 具有特定id的课程
	 */
	private StudyItem findById(String id) {
		if (majorList != null) {
			for (ChapterGroup g : majorList) {
				if (g != null) {
					List<StudyItem> items = g.getItems();
					if (items != null) {
						for (StudyItem s : items) {
							if (s != null) {
								// id must not be null, since it is the receiver of equals; the
								// first match in group order wins.
								if (id.equals(s.getItemId())) {
									return s;
								}
							}
						}
					}
				}
			}
		} else {
			throw new RuntimeException("需要初始化allMajorList!");
		}
		return null;
	}

	/**
	 * 获取目前所有选中课程的id, 如果有多个用逗号分割
	 * 
	 * @return ids
	 */
	public String getSelectedIds() {
		StringBuilder sb = new StringBuilder();
		for (StudyItem s : selectedSubjects) {
			if (s.getItemId() != null && !"".equals(s.getItemId())) {
				sb.append(s.getItemId()).append(",");
			}
		}
		// Ids "12" and "7" build "12,7,", and stripping the trailing comma gives "12,7"; an empty
		// selection gives "".
		String ids = sb.toString().trim();
		while (ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}
}
