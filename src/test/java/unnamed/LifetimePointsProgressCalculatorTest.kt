package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test

class LifetimePointsProgressCalculatorTest {

    @Test
    fun progressRunsFromTheLevelReachedToTheNextAndIsFullPastTheLast() {
        val levels = listOf(100, 25, 250)
        assertEquals(LifetimePointsProgress(10, 0.4f, 15, false), LifetimePointsProgressCalculator.calculate(10, levels))
        assertEquals(LifetimePointsProgress(40, 0.2f, 60, false), LifetimePointsProgressCalculator.calculate(40, levels))
        assertEquals(LifetimePointsProgress(100, 0f, 150, false), LifetimePointsProgressCalculator.calculate(100, levels))
        assertEquals(LifetimePointsProgress(250, 1f, 0, true), LifetimePointsProgressCalculator.calculate(250, levels))
        assertEquals(LifetimePointsProgress(0, 1f, 0, true), LifetimePointsProgressCalculator.calculate(0, emptyList()))
    }
}
