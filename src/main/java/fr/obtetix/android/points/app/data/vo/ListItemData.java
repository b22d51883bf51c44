/*
 * Holds one checklist row read from a joined cursor; the constructor copies the needed columns
 * once, and afterwards only the selected flag can change, in memory only.
 */
package fr.obtetix.android.points.app.data.vo;

import android.database.Cursor;

/**
 * VO d'une ligne de la checklist : les colonnes 0 à 6 viennent de la table list, 7 et 8 de item
 */
public class ListItemData {
	private int id;
	private int id_item;
	private int type;
	private String label;
	private boolean selected;

	/**
	 * The cursor must already sit on a row, and columns 1 to 3 and 7 are skipped. Only the value 1
	 * in column 6 counts as selected, so 0 and 2 both give false.
	 */
	public ListItemData(Cursor cursor) {
		id = cursor.getInt(0);
		id_item = cursor.getInt(4);
		type = cursor.getInt(5);
		selected = cursor.getInt(6) == 1;
		label = cursor.getString(8);
	}

	public int getId() {
		return id;
	}

	public int getId_item() {
		return id_item;
	}

	public int getType() {
		return type;
	}

	public String getLabel() {
		return label;
	}

	public boolean isSelected() {
		return selected;
	}

	/**
	 * Changes only this object; ChecklistTest stores the change through DBHelper.updateList.
	 */
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
