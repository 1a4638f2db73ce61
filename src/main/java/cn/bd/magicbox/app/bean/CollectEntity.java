/*
 * Article entity with a selection flag kept as text, "0" until changed.
 */
package cn.bd.magicbox.app.bean;

public class CollectEntity extends ArticleEntity{
	
	private  String isChoice = "0"; // 是否已经被选中

	public String getIsChoice() {
		return isChoice;
	}

	public void setIsChoice(String isChoice) {
		this.isChoice = isChoice;
	}

}
