/*
 * Maps numeric ids to entity types. createEntity builds one Pickup, Player or Fish for ids 1 to 3,
 * passing param only to Fish. createArray allocates a typed array of len elements for ids 1 to 4,
 * adding ShopIcon. Any other id yields null.
 */
package unnamed;

/**
 * entity factory for sprite loads
 */
public class EntityFactory {

    public EntityFactory() {}

    public Sprite createEntity(int id, int param)
    {
        GameActor entity = null;
        switch (id) {
        case 1:
            entity = new Pickup(id);
            break;
        case 2:
            entity = new Player(id);
            break;

        case 3:
            entity = new Fish(id, param);
            break;

        default:
        }
        return entity;
    }

    public Sprite[] createArray(int id, int len)
    {
        Sprite[] entities = null;
        switch (id) {
        case 1:
            entities = new Pickup[len];
            break;
        case 2:
            entities = new Player[len];
            break;

        case 3:
            entities = new Fish[len];
            break;

        case 4:
            entities = new ShopIcon[len];
            break;

        default:
        }
        return entities;
    }
}
