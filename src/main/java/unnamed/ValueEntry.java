package unnamed;

import com.zerog.registry.UUID;

/**
 * Created by ProductEntryRegistry.createValue and attached to a product through ProductEntry.setValue.
 */
public abstract interface ValueEntry
	extends Descriptor
{
	/**
	 * The UUID type is the registry's own com.zerog.registry.UUID, not java.util.UUID.
	 */
	public abstract void setUuid(final UUID uuid);

	public abstract void setValue(final String value);

	public abstract String getValue();

	public abstract void setKind(final String kind);

	public abstract void setPath(final String path);
}
