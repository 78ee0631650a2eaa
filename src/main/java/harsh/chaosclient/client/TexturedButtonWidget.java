/*
 * A button that draws its own texture in place of the default look. It chooses hoverTexture or
 * inactiveTexture on each render and draws it at half scale from the button's top-left corner.
 */
package harsh.chaosclient.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_4587;

/**
 * Кастомный виджет кнопки с текстурами
 */
@Environment(EnvType.CLIENT)
public class TexturedButtonWidget extends class_4185 {
	private final class_2960 inactiveTexture;
	private final class_2960 hoverTexture;

	public TexturedButtonWidget(int x, int y, int width, int height, class_2561 message, class_4185.class_4241 onPress,
								class_2960 inactiveTexture, class_2960 hoverTexture) {
		super(x, y, width, height, message, onPress, field_40754);
		this.inactiveTexture = inactiveTexture;
		this.hoverTexture = hoverTexture;
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// Используем альтернативную текстуру при наведении на кнопку
		class_2960 currentTexture = this.method_49606() ? hoverTexture : inactiveTexture;
		
		// Применяем трансформацию масштаба 50% относительно левого верхнего угла кнопки
		class_4587 matrices = context.method_51448();
		// Push and pop bracket the translate and scale; without the pop, everything drawn after
		// this button would be shifted and shrunk.
		matrices.method_22903();
		// Translating before scaling makes (0,0) the button's corner, so the 66x20 texture appears
		// as 33x10 pixels whatever width and height were passed to the constructor.
		matrices.method_46416(this.method_46426(), this.method_46427(), 0);
		matrices.method_22905(0.5f, 0.5f, 1.0f); // Масштаб 50%
		
		// Рендерим текстуру с масштабированием
		context.method_25290(currentTexture, 0, 0, 0.0f, 0.0f, 66, 20, 66, 20);
		
		matrices.method_22909();
	}
}
