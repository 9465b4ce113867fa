// Stand-in for TFC's livestock: a mob that spawns with a random gender.
package net.dries007.tfc.common.entities.livestock;

import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

/**
 * A concrete Mob here; TFC's TFCAnimal is an abstract Animal.
 */
public class TFCAnimal extends Mob implements TFCAnimalProperties {
    private Gender gender = ThreadLocalRandom.current().nextBoolean() ? Gender.MALE : Gender.FEMALE;

    public TFCAnimal(EntityType<? extends TFCAnimal> type, Level level) {
        super(type, level);
    }

    @Override
    public Gender getGender() {
        return gender;
    }

    @Override
    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
