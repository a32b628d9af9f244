package unnamed;

import com.zerog.registry.UUID;

/**
 * Created by ZeroGdn.createValue and attached to a product through ZeroGdu.setValue.
 */
public abstract interface ZeroGdw
	extends Descriptor
{
	public abstract void setUuid(final UUID uuid);

	public abstract void setValue(final String value);

	public abstract String getValue();

	public abstract void setKind(final String kind);

	public abstract void setPath(final String path);
}
