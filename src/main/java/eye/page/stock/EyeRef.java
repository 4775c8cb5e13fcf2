package eye.page.stock;

/**
 * Points at a record kept on the server.
 */
public class EyeRef {

	public Long recordId;
	public String name;

	public EyeRef(Long recordId, String name) {
		this.recordId = recordId;
		this.name = name;
	}

	public String toHandle() {
		return name + "#" + recordId;
	}

	@Override
	public String toString() {
		return toHandle();
	}
}
