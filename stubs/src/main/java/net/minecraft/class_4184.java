// Stand-in for the game's Camera: placed at the focused entity's eyes.
package net.minecraft;

public class class_4184 {
    private class_243 field_18712 = class_243.field_1353;

    /**
     * Ignores thirdPerson, where the game's camera moves back behind the entity in third person.
     */
    public void method_19321(class_1922 area, class_1297 focusedEntity, boolean thirdPerson, boolean inverseView, float tickDelta) {
        method_19327(focusedEntity.method_23317(), focusedEntity.method_23318() + focusedEntity.getEyeHeight(), focusedEntity.method_23321());
    }

    protected void method_19327(double x, double y, double z) {
        field_18712 = new class_243(x, y, z);
    }

    public class_243 getPos() {
        return field_18712;
    }
}
