// Stand-in for the Mixin runtime (host side): reads the mod's mixin config and calls its @Inject handlers at HEAD and RETURN of the stand-in's target methods.
package net.minecraftforge.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinHost {
    private record Injector(Object instance, Method handler, String at) {}

    private static final Map<String, List<Injector>> INJECTORS = new HashMap<>();

    private MixinHost() {}

    public static void load(String configName) {
        try (InputStream in = MixinHost.class.getClassLoader().getResourceAsStream(configName)) {
            if (in == null) throw new IllegalStateException("Mixin config not found: " + configName);
            JsonObject config = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            String pkg = config.get("package").getAsString();
            for (String side : new String[] {"mixins", "client"}) {
                JsonArray names = config.getAsJsonArray(side);
                if (names == null) continue;
                for (int i = 0; i < names.size(); i++) apply(Class.forName(pkg + "." + names.get(i).getAsString()));
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot apply mixin config " + configName, e);
        }
    }

    private static void apply(Class<?> mixin) throws Exception {
        List<String> targets = targets(mixin);
        Object instance = null;
        for (Method method : mixin.getDeclaredMethods()) {
            Inject inject = method.getAnnotation(Inject.class);
            if (inject == null) continue;
            method.setAccessible(true);
            // Non-static handlers run on one shared instance of the mixin class or of a generated
            // concrete subclass, not on the target object as in Mixin.
            if (!Modifier.isStatic(method.getModifiers()) && instance == null) instance = instantiate(mixin);
            for (String target : targets) {
                for (String name : inject.method()) {
                    String methodName = name.contains("(") ? name.substring(0, name.indexOf('(')) : name;
                    for (At at : inject.at()) {
                        INJECTORS.computeIfAbsent(target + "#" + methodName, k -> new ArrayList<>())
                                .add(new Injector(Modifier.isStatic(method.getModifiers()) ? null : instance, method, at.value()));
                    }
                }
            }
        }
    }

    private static List<String> targets(Class<?> mixin) throws Exception {
        ClassNode node = new ClassNode();
        try (InputStream in = mixin.getClassLoader().getResourceAsStream(mixin.getName().replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        List<String> targets = new ArrayList<>();
        List<AnnotationNode> annotations = new ArrayList<>();
        if (node.invisibleAnnotations != null) annotations.addAll(node.invisibleAnnotations);
        if (node.visibleAnnotations != null) annotations.addAll(node.visibleAnnotations);
        for (AnnotationNode annotation : annotations) {
            if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || annotation.values == null) continue;
            for (int i = 0; i < annotation.values.size(); i += 2) {
                if ("value".equals(annotation.values.get(i))) {
                    for (Object type : (List<?>) annotation.values.get(i + 1)) targets.add(((Type) type).getClassName());
                }
            }
        }
        return targets;
    }

    private static Object instantiate(Class<?> mixin) throws Exception {
        Class<?> concrete = mixin;
        if (Modifier.isAbstract(mixin.getModifiers())) {
            String name = Type.getInternalName(mixin) + "$StandInImpl";
            ClassWriter writer = new ClassWriter(0);
            writer.visit(Opcodes.V17, Opcodes.ACC_PUBLIC, name, null, Type.getInternalName(mixin), null);
            var init = writer.visitMethod(Opcodes.ACC_PUBLIC, "<init>", "()V", null, null);
            init.visitCode();
            init.visitVarInsn(Opcodes.ALOAD, 0);
            init.visitMethodInsn(Opcodes.INVOKESPECIAL, Type.getInternalName(mixin), "<init>", "()V", false);
            init.visitInsn(Opcodes.RETURN);
            init.visitMaxs(1, 1);
            init.visitEnd();
            writer.visitEnd();
            concrete = MethodHandles.privateLookupIn(mixin, MethodHandles.lookup()).defineClass(writer.toByteArray());
        }
        Constructor<?> constructor = concrete.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private static <R> void run(Class<?> target, String method, String at, CallbackInfoReturnable<R> cir, Object[] args) {
        for (Injector injector : INJECTORS.getOrDefault(target.getName() + "#" + method, List.of())) {
            if (!injector.at().equals(at)) continue;
            Object[] full = new Object[args.length + 1];
            System.arraycopy(args, 0, full, 0, args.length);
            full[args.length] = cir;
            try {
                injector.handler().invoke(injector.instance(), full);
            } catch (ReflectiveOperationException e) {
                Throwable cause = e.getCause() != null ? e.getCause() : e;
                if (cause instanceof RuntimeException re) throw re;
                throw new IllegalStateException(cause);
            }
            if (cir.isCancelled() && at.equals("HEAD")) return;
        }
    }

    public static <R> CallbackInfoReturnable<R> head(Class<?> target, String method, Object self, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true);
        run(target, method, "HEAD", cir, args);
        return cir;
    }

    public static <R> R atReturn(Class<?> target, String method, Object self, R value, Object... args) {
        CallbackInfoReturnable<R> cir = new CallbackInfoReturnable<>(method, true, value);
        run(target, method, "RETURN", cir, args);
        return cir.getReturnValue();
    }
}
