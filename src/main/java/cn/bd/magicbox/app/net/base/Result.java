package cn.bd.magicbox.app.net.base;

/**
 * Result of a request: code (0 success) and its description.
 */
public class Result {
	/**
	 * A new Result has code 0, which reads as success until the code is set.
	 */
	private int resultCode;
	private String resultDes;

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultDes() {
		return resultDes;
	}

	public void setResultDes(String resultDes) {
		this.resultDes = resultDes;
	}
}
